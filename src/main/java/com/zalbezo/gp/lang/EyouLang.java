/*
 * Keeps one lazily created instance whose dialog method asks for a language only when the stored
 * "lang" preference equals "def"; any other stored value skips the dialog and calls the listener's
 * onSuccess directly.
 */
package com.zalbezo.gp.lang;

import android.app.Activity;

import com.zalbezo.gp.listener.OnLangListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SpUtils;

import app.lang.LangSelectDialog;

public class EyouLang {
    private static volatile EyouLang instance;

    private EyouLang() {

    }

    /**
     * Double-checked locking with the volatile field, so concurrent first calls build just one
     * instance.
     */
    public static EyouLang init() {
        if (instance == null) {
            synchronized (EyouLang.class) {
                if (instance == null) {
                    instance = new EyouLang();
                }
            }
        }
        return instance;
    }

    public void showLangDialog(Activity act, OnLangListener listener) {
        String lang = SpUtils.INSTANCE.getSpValue(act, "lang", "def");
        LogUtil.d("showLangDialog lang:" + lang);
        if (lang.equals("def")) {
            new LangSelectDialog(act, listener);
        } else {
            listener.onSuccess();
        }
    }


}
