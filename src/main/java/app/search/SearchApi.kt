package app.search

import app.core.screens.BaseComponent
import app.search.results.SearchPageFactory
import app.search.results.SearchPageProvider
import app.core.search.api.SearchHandlers
import app.map.region.MapRegionRepository

/**
 * The search feature as a screen-level component of the product.
 */
interface SearchApi : BaseComponent {

    /** The map regions that the map screen searches. */
    fun get(): MapRegionRepository

    /** The deep maps that can show a map region. */
    fun resolve(): SearchHandlers

    /** The sources of search results: the page providers. */
    fun getRegistry(): SearchRegistry = SearchRegistry(listOf(SearchPageFactory()))
}

/** The search sources that the search feature holds. */
class SearchRegistry(val sources: List<SearchPageProvider>)
