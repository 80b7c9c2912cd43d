/*
 * Holds GIF options as public fields: frame size, frame rate and its bounds, repeat count and
 * background colour. LoadSetting overwrites these fields from JSON in gif.set under the default
 * scan path, and SaveSetting writes all seven fields back. The name-based methods map
 * "low"/"medium"/"high" and "black"/"white" to numbers. setFPS, setmDefaultWidth and
 * SetGifBackground save at once; setBackground does not.
 */
package com.quavimex.scanner.scanner.manager;

import com.quavimex.scanner.scanner.ScanConstants;
import com.quavimex.scanner.scanner.util.ScanUtil;

import org.json.JSONObject;

public class GifSetting extends BaseSetting {
    private static final String settingPath = ScanConstants.DEFAULT_PATH + "/gif.set";

    public int mDefaultWidth = 480;
    /**
     * Height is 1.35 times width, truncated to int: 480 gives 648.
     */
    public int mDefaultHeight = (int)(mDefaultWidth * 1.35);
    public int mFPS = 5;
    public int mFPSMin =1;
    public int mFPSMax =20;
    public int mRepeatTime =0;
    public int mBackground = 0xFFFFFF;

    // 0x000000 black, 0xFFFFFF white
   public String GetGifBackground() {
       // Any value other than 0xFFFFFF reports black, not only 0x000000.
       if (mBackground == 0xFFFFFF)
           return "white";
       return "black";
   }

    public String GetGifResolution() {
        // Width maps back to a name: 480 is low and 640 is medium; any other width, including a
        // custom one loaded from the file, reports high.
        if (mDefaultWidth == 480)
            return "low";
        if (mDefaultWidth == 640)
            return "medium";
        return "high";
    }

    public void LoadSetting() {
        JSONObject co;
        String content = ScanUtil.readFileToString(settingPath);
        try {
            co = new JSONObject(content);

            // Fields are assigned one by one, so if a key is missing, earlier fields keep the
            // loaded values and the rest keep what they held before.
            mDefaultWidth = co.getInt("gif_width");
            mDefaultHeight = co.getInt("gif_height");
            mFPS = co.getInt("gif_fps");
            mRepeatTime = co.getInt("gif_repeat");
            mFPSMin = co.getInt("gif_fps_min");
            mFPSMax = co.getInt("gif_fps_max");
            mBackground = co.getInt("gif_background");
        } catch (Exception e) {
        }
    }

    public void SaveSetting() {
        JSONObject co;
        try {
            co = new JSONObject();
            co.put("gif_width",mDefaultWidth);
            co.put("gif_height", mDefaultHeight);
            co.put("gif_fps", mFPS);
            co.put("gif_repeat",mRepeatTime);
            co.put("gif_fps_min",mFPSMin);
            co.put("gif_fps_max",mFPSMax);
            co.put("gif_background",mBackground);
            ScanUtil.writeTextToFile(settingPath, co.toString());
        } catch (Exception e) {
        }
    }

    public void SetGifBackground(String colorName) {
        // Uses endsWith, so any name ending in "black" selects black and every other name selects
        // white.
        if (colorName.endsWith("black"))
            setBackground(0x000000);
        else
            setBackground(0xFFFFFF);
        SaveSetting();
    }

    public void SetGifResolution(String resName) {
        // An unrecognised name changes and saves nothing. The widths 480, 640 and 960 give heights
        // 648, 864 and 1296.
        if (resName.equals("low"))
            setmDefaultWidth(480);
        else if (resName.equals("medium"))
            setmDefaultWidth(640);
        else if (resName.equals("high"))
            setmDefaultWidth(960);
        return;
    }
    public void setBackground(int background) {
        this.mBackground = background;
    }

    public void setFPS(int FPS) {
        // The value is not checked against mFPSMin or mFPSMax.
        this.mFPS = FPS;
        SaveSetting();
    }


    /**
     * Recomputes height from the new width and saves immediately, as SetGifBackground and setFPS
     * do; setBackground does not save.
     */
    public void setmDefaultWidth(int mDefaultWidth) {
        this.mDefaultWidth = mDefaultWidth;
        this.mDefaultHeight = (int)(mDefaultWidth * 1.35);
        SaveSetting();
    }
}
