/*
 * Pairs a local path with a remote path; the constructor stores both strings unchanged, null
 * included.
 */
package com.quavimex.scanner.eventbus.events;

public class DropboxUploadDocumentEvent {
	public String mLocalPath;
	public String mRemotePath;
	
	public DropboxUploadDocumentEvent( String localPath, String remotePath ) {
		this.mLocalPath = localPath;
		this.mRemotePath = remotePath;
	}

}
