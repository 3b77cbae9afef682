/*
 * Its three strings mirror UpGradeResultData's uprDesc, isUpdate and urlBuildid fields.
 */
package app.view

interface UpGradeView {
    fun showUpgradeDialog(uprDesc: String, isUpgrade: String, urlBuildid: String)
}
