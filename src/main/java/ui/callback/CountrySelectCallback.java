package ui.callback;

/**
 * 国家选择回调
 */
public interface CountrySelectCallback {
    // 国家选择处理完毕后调用
    void onComplete();
    // 传入所选国家的代码与名称
    void onCountrySelected(String countryCode, String countryName);
}
