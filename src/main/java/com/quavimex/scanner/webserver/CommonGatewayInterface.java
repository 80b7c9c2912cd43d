/*
 * One server response: a MIME type plus either a per-URI stream or whole page text.
 */
package com.quavimex.scanner.webserver;

import java.io.InputStream;

/**
 * common gateway interface：getMimeType返回将发回到浏览器的值的类型，
 * openStream返回一个流读取值，getContent返回页面内容
 */
public interface CommonGatewayInterface
{
    InputStream openStream(String uri);
    
    String getMimeType();

    String getContent();
}
