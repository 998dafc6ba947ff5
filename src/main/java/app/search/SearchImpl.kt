package app.search

import app.core.search.api.SearchHandlers
import app.map.region.MapRegionRepository
import app.map.region.SqlMapRegionRepository
import app.menu.drawer.TabMenuItem
import app.menu.drawer.ViewHolderFactory
import com.selbero.azimov.ui.SearchFragment

/**
 * The search screen under "/search" (the route that Nav maps to [SearchFragment]), shown in the
 * side menu as a plain item.
 */
class SearchImpl : SearchApi {

    private val regions: MapRegionRepository by lazy { SqlMapRegionRepository() }

    private val handlers = SearchHandlers()

    override fun getPath(): String = "/search"

    override fun getDelegate(): androidx.fragment.app.Fragment = SearchFragment()

    override fun getParams(): ViewHolderFactory = TabMenuItem.FACTORY

    override fun get(): MapRegionRepository = regions

    override fun resolve(): SearchHandlers = handlers
}
