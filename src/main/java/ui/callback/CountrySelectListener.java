package ui.callback;

/**
 * 国家列表加载的界面（CountrySelectDialog）
 */
public interface CountrySelectListener {
}
