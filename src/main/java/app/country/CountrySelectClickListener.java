/*
 * Handles a tap on a country row. After a per-view debounce check, it picks the country name in
 * the device's language and reports the code and name to the adapter's listener. It then saves
 * both under the "country_code" and "country_name" preference keys and signals completion. The
 * adapter supplies both the listener and the Context used for saving, and the item may be null.
 * Every branch runs the same steps in the same order and differs only in which name getter it
 * reads.
 */
package app.country;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.zalbezo.gp.bean.CountrySelectItem;
import com.zalbezo.gp.utils.SingClickUtilsKt;
import com.zalbezo.gp.utils.SpUtils;

import java.util.Locale;

/**
 * 国家选择条目的防抖点击监听器
 */
public final class CountrySelectClickListener implements View.OnClickListener {
    public final View targetView; // 被点击的条目视图
    public final CountryItemAdapter adapter; // 所属适配器
    public final CountrySelectItem item; // 条目绑定的数据

    /**
     * 800ms 内的重复点击被忽略（Checkable 视图除外）；
     * 按系统语言选取国家名称，回调并保存所选国家
     */
    @Override
    public final void onClick(View view) {
        long time = System.currentTimeMillis();
        // A click passes when more than 800 ms have elapsed since the last accepted one, or always
        // when the view is Checkable. Example: last accepted at 1000 and a click at 1700 gives
        // 700, not above 800, so it returns; a click at 1900 gives 900 and proceeds.
        if (!(time - SingClickUtilsKt.getLastClickTime(targetView) > 800L) && !(targetView instanceof Checkable)) {
            return;
        }
        // Only accepted clicks update the stored time, so ignored taps do not extend the window;
        // the 800 ms always counts from the last click that went through.
        SingClickUtilsKt.setLastClickTime(targetView, time);
        // Matches on the bare language code, so region variants such as zh_TW and zh_CN both take
        // the zh name.
        String lang = String.valueOf(Locale.getDefault().getLanguage());
        String countryCodeKey = "country_code";
        String countryNameKey = "country_name";

        // Each case returns when done, so only an unmatched language reaches the English block
        // below; fr or de, for example, end up there.
        switch (lang) {
            case "th": {
                // String.valueOf turns a null item or a null getter result into the text "null",
                // which is then both reported and saved.
                adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                        String.valueOf(item != null ? item.getThKey() : null));
                // The saved name is the same localized one just reported, so country_name holds
                // text in the language that was active when the country was selected.
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getThKey() : null));
                adapter.listener.onComplete();
                return;
            }
            // Java's Locale reports Indonesian under the legacy code "in", so this case pairs it
            // with the id name.
            case "in": {
                adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                        String.valueOf(item != null ? item.getIdKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getIdKey() : null));
                adapter.listener.onComplete();
                return;
            }
            case "es": {
                adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                        String.valueOf(item != null ? item.getEsKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getEsKey() : null));
                adapter.listener.onComplete();
                return;
            }
            case "ar": {
                adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                        String.valueOf(item != null ? item.getArKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getArKey() : null));
                adapter.listener.onComplete();
                return;
            }
            case "en": {
                adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                        String.valueOf(item != null ? item.getEnKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getEnKey() : null));
                adapter.listener.onComplete();
                return;
            }
            case "zh": {
                adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                        String.valueOf(item != null ? item.getZhKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getZhKey() : null));
                adapter.listener.onComplete();
                return;
            }
            case "ru": {
                adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                        String.valueOf(item != null ? item.getRuKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getRuKey() : null));
                adapter.listener.onComplete();
                return;
            }
            case "pt": {
                adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                        String.valueOf(item != null ? item.getPtKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
                SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getPtKey() : null));
                adapter.listener.onComplete();
                return;
            }
        }

        // 其他语言使用英文名称
        adapter.listener.onCountrySelected(String.valueOf(item != null ? item.getCodeKey() : null),
                String.valueOf(item != null ? item.getEnKey() : null));
        SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryCodeKey, String.valueOf(item != null ? item.getCodeKey() : null));
        SpUtils.INSTANCE.putSpValue(adapter.getContext(), countryNameKey, String.valueOf(item != null ? item.getEnKey() : null));
        adapter.listener.onComplete();
    }

    /**
     * The row layout becomes targetView, so the debounce time is tracked on that row; the view
     * passed to onClick is not used.
     */
    public CountrySelectClickListener(RelativeLayout relativeLayout, CountryItemAdapter adapter, CountrySelectItem item) {
        this.targetView = relativeLayout;
        this.adapter = adapter;
        this.item = item;
    }
}
