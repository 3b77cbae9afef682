/*
 * Gives each FreePurchaseDataSource its own EyouRepository, built by the first repository.value
 * read.
 */
package app.data

import com.zalbezo.gp.repository.EyouRepository

/**
 * 0元礼包请求的数据来源，EyouRepository 在首次使用时创建
 */
class FreePurchaseDataSource {
    val repository: Lazy<EyouRepository> = lazy { EyouRepository() }
}
