/*
 * Immutable banner header state: optional title and image URL, plus a hidden flag.
 */
package ui.recommendation.viewmodel

data class BannerHeaderViewModel(
    val title: String?,
    val imageUrl: String?,
    val isHidden: Boolean) {



}
