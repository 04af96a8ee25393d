package app.drawer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.RecyclerAdapter;
import base.RecyclerViewHolder;
import res.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The implementation for the adapter used in the drawer. This adapter supports {@link DrawerItem#isHeader()}
 * as section headers placing two possible views of the list depending on the type of the item.
 *
 * @see DrawerItem
 * @see DrawerItem#isHeader()
 * @see DrawerStyle
 */
public class DrawerAdapter extends RecyclerAdapter<RecyclerViewHolder> {

    /**
     * While this is set, an extra row sits at position 0 and every item row shifts by one.
     */
    private WeakReference<View> headerRef;
    private DrawerStyle style;
    private List<DrawerItem> items;
    private int themeColor;
    private Typeface typeface;
    private LayoutInflater inflater;
    private ItemClickListener itemListener;

    // Listener para manejar el clic en los items.
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View itemView) {
            if (itemListener != null)
                itemListener.onItemClick(itemView, (Integer) itemView.getTag());

        }
    };

    // Listener para manejar el clic largo en los items.
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View itemView) {
            return itemListener != null && itemListener.onItemLongClick(itemView, (Integer) itemView.getTag());
        }
    };

    /**
     * Constructor for the DrawerAdapter.
     *
     * @param activity The base activity that uses the adapter.
     * @param items The list of drawer items to display.
     * @param style The drawer style for color settings.
     */
    DrawerAdapter(BaseDrawerActivity activity, List<DrawerItem> items, DrawerStyle style) {
        // This is the activity's own list, not a copy, so clearing it in releaseResources also
        // empties the list the activity holds.
        this.items = items;
        this.style = style;
        // The typeface is read once here, so it has to be loaded before the adapter is built.
        this.typeface = activity.getMenuTypeface();
        this.inflater = LayoutInflater.from(activity);
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorControlActivated, typedValue, true);
        // The resolved color is the fallback selected text color for styles that leave it unset.
        themeColor = typedValue.data;

    }

    @Override
    protected void releaseResources() {
        if (this.items != null) {
            this.items.clear();
        }

        this.items = null;
        this.inflater = null;
        this.style = null;
        this.headerRef = null;
        this.typeface = null;
        this.clickListener = null;
        this.longClickListener = null;
        this.itemListener = null;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // Type 2 is the card view row, which has no item to bind.
        if (viewHolder.getItemViewType() == 2) {
            return;
        }

        // When a card view is set it occupies adapter position 0, so each item sits one row later.
        // For example, adapter position 3 binds item 2, and that item index is what is stored in
        // the tag below.
        if (headerRef != null)
            position--;


        DrawerItemViewHolder holder = (DrawerItemViewHolder) viewHolder;
        DrawerItem item = getItem(position);
        View view = viewHolder.itemView;

        // Actualiza el estado de selección si la vista está seleccionada o si el item no es un encabezado
        if (view.isSelected() || !item.isHeader()) {
            holder.setSelectedState(item.isChecked());
        }

        if (viewHolder.getItemViewType() == 0) {
            // Si el item no es un encabezado, configura el listener de click y el código del item
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
            // The tag holds the item index, not the adapter position. The click listeners pass it
            // on, and the activity uses it directly with drawerItems.get and selectItem.
            view.setTag(position);
            // Only type 0 rows have an icon view; for headers it is null.
            holder.iconView.setImageDrawable(item.getIcon());
        }

        // Cargar el título del item
        if (item.getTitle() != null && !item.getTitle().equals("")) {
            // Si el item es un encabezado, muestra el contenedor del encabezado
            if (item.isHeader())
                holder.headerContainer.setVisibility(View.VISIBLE);
            else
                // Si el item no es un encabezado, muestra el título del item
                holder.titleView.setVisibility(View.VISIBLE);

            // Establece el texto del item
            holder.titleView.setText(item.getTitle());
        } else if (item.isHeader()) {
            // Si no tiene título y es un encabezado, oculta el contenedor del encabezado
            holder.headerContainer.setVisibility(View.GONE);
        } else {
            // Si no es un encabezado, oculta el título del item
            holder.titleView.setVisibility(View.GONE);
        }

        // Configuración de la imagen secundaria del DrawerItem
        if (item.getSecondaryIcon() == null && holder.trailingIcon.getDrawable() != null) {
            // Quita la imagen si no existe y si actualmente se muestra
            holder.trailingIcon.setImageDrawable(null);
            holder.trailingIcon.setVisibility(View.GONE);
        } else if (item.getSecondaryIcon() != null) {
            // Establece la nueva imagen a mostrar
            holder.trailingIcon.setImageDrawable(item.getSecondaryIcon());
            // Cambiar la visibilidad del ImageView para mostrar la imagen
            holder.trailingIcon.setVisibility(View.VISIBLE);
        }

        // Configuración del contador del DrawerItem
        if (item.getCounter() == 0 && holder.badgeView.getVisibility() != View.GONE) {
            // Oculta el contador si es cero y si actualmente se muestra
            holder.badgeView.setVisibility(View.GONE);
        } else if (item.getCounter() != 0) {
            // Establece el nuevo número
            holder.badgeView.setText(String.valueOf(item.getCounter()));
            // Muestra el contador
            holder.badgeView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Finds the position of a specified {@link DrawerItem} in the list.
     * The method checks for equality based on object reference or the title of the item.
     *
     * @param item The {@link DrawerItem} to search for.
     * @return The index of the specified item, or -1 if it is not found.
     */
    int indexOf(DrawerItem item) {
        // Before construction completes or after release, the list is null and nothing matches.
        if (this.items == null)
            return -1;

        for (int i = 0; i < items.size(); i++) {
            // Items match by identity or by an equal non-null title, and the first match wins, so
            // two items with the same title both resolve to the earlier one. The result is an item
            // index without the card view offset.
            DrawerItem current = getItem(i);
            // Comparación por referencia o por título
            if (current == item || (current.getTitle() != null && current.getTitle().equals(item.getTitle())))
                return i;

        }
        return -1;
    }

    /**
     * Retrieves the an item at a specified position in the list.
     *
     * @param position The index of the {@link DrawerItem} to retrieve.
     * @return The {@link DrawerItem} at the specified position.
     */
    DrawerItem getItem(int position) {
        // This is an item index without the card view offset.
        return this.items.get(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Si el tipo es 2, se crea un holder con la vista de cabecera
        if (viewType == 2) {
            // This type is reported only while headerRef is set.
            return new HeaderViewHolder(this.headerRef.get());
        } else {
            int layout = viewType == 1 ? R.layout.list_drawer_item_section_header : R.layout.list_drawer_item;
            return new DrawerItemViewHolder(inflater.inflate(layout, parent, false), typeface, style, viewType == 1, themeColor);
        }
    }

    /**
     * Sets or updates the header view for this adapter.
     * If the provided view is null, the header view is cleared and its removal is notified at
     * position 0. If there was no previous header view, its insertion at position 0 is notified,
     * otherwise the change at position 0 is notified.
     *
     * @param view The new header view to set. Can be null to clear the current header view.
     */
    public void setHeaderView(View view) {
        // Clear the previous header view reference if it exists.
        if (this.headerRef != null)
            this.headerRef.clear();

        // Update the header view based on the input view.
        if (view == null) {
            // Track if no header was previously present, in which case nothing is removed.
            boolean hadNoHeader = this.headerRef == null;
            this.headerRef = null;

            // If there was a header before, notify its removal.
            if (!hadNoHeader)
                notifyItemRemoved(0);
        } else {
            // Track if no header was previously present.
            boolean insertHeader = this.headerRef == null;
            this.headerRef = new WeakReference<>(view);

            // If there was no header before, insert it.
            if (insertHeader)
                notifyItemInserted(0);
            else
                // If a header existed, update the position of the new header.
                notifyItemChanged(0);
        }
    }

    /**
     * Sets the listener for item click events in the adapter.
     *
     * @param listener The {@link ItemClickListener} to be used for handling item click events.
     *                 This listener will be invoked when an item is clicked or long-clicked.
     */
    void setItemClickListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    protected void finalize() throws Throwable {
        // This runs from the finalizer when the adapter is collected, so release must tolerate
        // running more than once.
        release();
        super.finalize();
    }

    @Override
    public int getItemCount() {
        // The card view adds one row; for example, 7 items with a card view give 8 rows.
        return this.items.size() + (headerRef == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // La posición 0 es la cabecera cuando existe (tipo 2)
        if (position == 0 && this.headerRef != null)
            return 2;

        // Section headers map to type 1 and regular items to type 0, after the card view offset is
        // removed.
        return getItem(headerRef != null ? position - 1 : position).isHeader() ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so every item's id shifts by one when a card view is inserted.
        return position;
    }

    /**
     * An interface for handling item click events in the adapter.
     * Implementations of this interface can be used to respond to
     * user interactions with items in a {@link DrawerAdapter}.
     */
    interface ItemClickListener {

        /**
         * Called when an item in the adapter is clicked.
         *
         * @param itemView The {@link View} representing the clicked item.
         * @param position The position of the clicked item in the adapter.
         */
        void onItemClick(View itemView, int position);

        /**
         * Called when an item in the adapter is long-clicked.
         *
         * @param itemView The {@link View} representing the long-clicked item.
         * @param position The position of the long-clicked item in the adapter.
         * @return {@code true} if the long click event was handled, {@code false} otherwise.
         */
        boolean onItemLongClick(View itemView, int position);
    }

    /**
     * A ViewHolder class for managing item views within a {@link DrawerAdapter}.
     * This class holds references to views for an individual item in the adapter,
     * allowing for efficient view recycling and management.
     */
    static class DrawerItemViewHolder extends RecyclerViewHolder {
        private final TextView titleView, badgeView;
        private final DrawerStyle style;
        private final ImageView iconView, trailingIcon;
        private final int defaultColor;
        private final View selectionBackground;
        private final RelativeLayout headerContainer;

        /**
         * Constructor for {@link DrawerItemViewHolder}.
         * Initializes the view references and applies styling based on the provided drawer style.
         *
         * @param itemView The view representing the item in the adapter.
         * @param typeface The font to be used for the item's text views.
         * @param style The {@link DrawerStyle} used for styling the item's appearance.
         * @param isHeader Indicates whether the item is a header.
         * @param defaultColor The default color used for styling if no specific color is provided in the style.
         *
         * @see DrawerStyle
         * @see Typeface
         */
        DrawerItemViewHolder(View itemView, Typeface typeface, DrawerStyle style, boolean isHeader, int defaultColor) {
            super(itemView);
            this.style = style;
            this.defaultColor = defaultColor;
            this.titleView = itemView.findViewById(R.id.itemTitle);
            this.badgeView = itemView.findViewById(R.id.badgeView);
            this.trailingIcon = itemView.findViewById(R.id.trailingIcon);
            this.selectionBackground = itemView.findViewById(R.id.selectionBackground);

            // Both row layouts must contain the title and badge views, since they are styled
            // before the header check.
            titleView.setTypeface(typeface);
            badgeView.setTypeface(typeface);

            titleView.setAlpha(style.getTextAlpha());

            // Si el item no es un encabezado, se obtiene el ícono y se aplican los colores del texto.
            if (!isHeader) {
                this.iconView = itemView.findViewById(R.id.itemIcon);

                // Integer.MIN_VALUE marks a color that the style leaves unset.
                if (style.getTextColor() != Integer.MIN_VALUE) {
                    titleView.setTextColor(style.getTextColor());
                    badgeView.setTextColor(style.getTextColor());
                }
                headerContainer = null;
            } else {
                // No se utiliza la vista de ícono para los items de encabezado.
                iconView = null;

                // Se establece la configuración según los colores de los encabezados.
                if (style.getHeaderLineColor() != Integer.MIN_VALUE) {
                    // Header line color falls back to the header text color, then to the regular
                    // text color.
                    selectionBackground.setBackgroundColor(style.getHeaderLineColor());
                } else if (style.getHeaderTextColor() != Integer.MIN_VALUE) {
                    selectionBackground.setBackgroundColor(style.getHeaderTextColor());
                } else if (style.getTextColor() != Integer.MIN_VALUE) {
                    selectionBackground.setBackgroundColor(style.getTextColor());
                }

                if (style.getHeaderTextColor() != Integer.MIN_VALUE) {
                    badgeView.setTextColor(style.getHeaderTextColor());
                    titleView.setTextColor(style.getHeaderTextColor());
                } else if (style.getTextColor() != Integer.MIN_VALUE) {
                    titleView.setTextColor(style.getTextColor());
                    badgeView.setTextColor(style.getTextColor());
                }

                // Header rows wrap their content whatever height the layout declares.
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // Se obtiene el contenedor del encabezado.
                headerContainer = itemView.findViewById(R.id.genericSectionHeader);
            }

            if (style.getItemBackgroundColor() != Integer.MIN_VALUE) {
                itemView.setBackgroundColor(style.getItemBackgroundColor());
            }

            if (style.getItemBackgroundDrawable() != null) {
                // The drawable is set after the color, so when both are set the drawable replaces
                // it.
                itemView.setBackgroundDrawable(style.getItemBackgroundDrawable());
            }
        }

        /**
         * Sets the selected state of the item and updates the appearance accordingly.
         * Changes include text color, background color, and alpha values based on the selection state.
         *
         * @param isSelected Indicates whether the item is selected or not.
         * @see View#isSelected()
         * @see View#setSelected(boolean)
         */
        void setSelectedState(boolean isSelected) {
            // Verifica si el item ya está seleccionado
            boolean previouslySelected = itemView.isSelected();

            // Cambia el estado de selección del item
            itemView.setSelected(isSelected);

            // Si el item está seleccionado y no lo estaba antes
            if (itemView.isSelected() && !previouslySelected) {
                // Cambia el color del texto según el estilo seleccionado o el color por defecto
                titleView.setTextColor(style.getSelectedTextColor() != Integer.MIN_VALUE ? style.getSelectedTextColor() : defaultColor);

                // Si existe un color de fondo seleccionado, se aplica
                if (style.getSelectedBackgroundColor() != Integer.MIN_VALUE)
                    itemView.setBackgroundColor(style.getSelectedBackgroundColor());


                // Cambia la opacidad del texto del título según el estilo seleccionado
                titleView.setAlpha(style.getSelectedTextAlpha());


            } else if (!itemView.isSelected() && previouslySelected) {
                // Si el item no está seleccionado y antes lo estaba, se restauran los valores por defecto

                // Restaura el color del texto si está definido en el estilo, de lo contrario usa el color por defecto
                if (style.getTextColor() != Integer.MIN_VALUE) titleView.setTextColor(style.getTextColor());
                else titleView.setTextColor(defaultColor);

                // Restaura el color de fondo
                if (style.getSelectedBackgroundColor() != Integer.MIN_VALUE) itemView.setBackgroundColor(style.getItemBackgroundColor() != Integer.MIN_VALUE ? style.getItemBackgroundColor() : Color.TRANSPARENT);

                // Restaura la opacidad del texto
                titleView.setAlpha(style.getTextAlpha());
            }
        }

        @Override
        protected void unbind() {

        }
    }

    /**
     * A ViewHolder class for the header view within a {@link DrawerAdapter}.
     */
    static class HeaderViewHolder extends RecyclerViewHolder {

        /**
         * Constructor for {@link HeaderViewHolder}.
         *
         * @param itemView The view to be used as the header item in the adapter.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void unbind() {

        }
    }
}
