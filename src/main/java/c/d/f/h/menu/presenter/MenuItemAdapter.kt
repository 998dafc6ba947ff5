package c.d.f.h.menu.presenter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.menu.drawer.MenuAdapter
import app.navigation.presenter.holder.MenuViewHolder
import app.navigation.presenter.item.MenuItem2

class MenuItemAdapter(theme: MenuTheme,
                      factory: MenuAdapter) : RecyclerView.Adapter<MenuViewHolder>() {

    /**
     * The [MenuTheme] to use
     */
    private val theme: MenuTheme = theme

    /**
     * The factory to use to create menu view holders
     */
    private val factory: MenuAdapter = factory

    /**
     * The position of the selected item
     *
     * @return  click position
     */
    private var selectedPosition = -1

    /**
     * The items to display
     *
     * @return  item list
     */
    private var items: List<MenuItem2> = emptyList()

    /**
     * Set the item list
     *
     * @param   items               the new list
     */
    fun setItems(items: List<MenuItem2>) {
        this.items = items
        // This is a full refresh: every replacement rebinds all rows, with no diffing.
        notifyDataSetChanged()
    }

    /**
     * Set the selected position in the items
     *
     * @param   selectedPosition    the selected position
     */
    fun setSelectedPosition(selectedPosition: Int) {
        // Does not notify and takes effect on the next bind, so call it before setItems.
        this.selectedPosition = selectedPosition
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type comes from the factory per item, so onCreateViewHolder receives a type that
     * same factory issued.
     */
    override fun getItemViewType(position: Int): Int = factory.getItemViewType(items[position])

    override fun onBindViewHolder(holder: MenuViewHolder,
                                  position: Int) {
        holder.bind(items[position], theme)
        // A value of -1 or any out-of-range value selects no row.
        holder.itemView.setSelected(position == selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int) = factory.onCreateViewHolder(parent, viewType)

    /**
     * The listener and tag are cleared so a reused row carries nothing over from its previous
     * item.
     */
    override fun onViewRecycled(holder: MenuViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
        holder.itemView.setOnClickListener(null)
        holder.itemView.setTag(null)
    }
}
