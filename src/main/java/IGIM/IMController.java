/*
 * Holds static speech and messaging entry points whose bodies are empty, so calls such as InitSDK
 * from the activity return without effect.
 */
package IGIM;

import android.content.Context;

import org.json.JSONObject;


public class IMController {

    public static String regResult;
    public static void InitSDK(Context context,String mscKey)
    {
    }

    public static void SetLanguage(JSONObject obj)
    {
    }
    
    public static void SetParamter(JSONObject obj)
    {
    }

    public static void StartRecord(JSONObject obj)
    {
    }

    public static void StopRecord()
    {
    }
    
}
