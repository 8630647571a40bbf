/*
 * Renders shop offers as one button per ShopRepsone2.ItemCurrency and forwards a tap to a
 * PurchaseListener with the item's type and sku. update wraps the given array with Arrays.asList
 * and refreshes all rows; a null array is ignored. onBindViewHolder stores the whole item as the
 * button's tag and picks the label from the item's type. The ViewHolder's click handler reads that
 * tag back, so every bound button carries its own item.
 */
package com.evvodor.zalnovio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.model.ShopRepsone2;

import java.util.Arrays;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    List<ShopRepsone2.ItemCurrency> items;
    public void update(ShopRepsone2.ItemCurrency[] itemCurrencies){
        if(itemCurrencies != null) {
            // Arrays.asList gives a fixed-size list backed by the array, so later writes to the
            // array's elements show up in the adapter.
            items = Arrays.asList(itemCurrencies);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if(items==null)
            return 0;
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.button.setTag(items.get(position));
        String type = items.get(position).getType();
        // Types fi, fg and f all show the free-coins string. Types d, g and z show the coin count,
        // the coins label, the price and then a currency label that differs by type, in the form
        // "coins coinsLabel price label". Any other type sets no text.
        switch(type) {
            case "fi":
                holder.button.setText(holder.button.getContext().getString(R.string.freeCoins));
                break;
            case "d":
                holder.button.setText( "" + items.get(position).getCoins() + " " + holder.button.getContext().getString(R.string.coins) + " " + items.get(position).getPrice() + " " + holder.button.getContext().getString(R.string.derham));
                break;
            case "fg":
                holder.button.setText(holder.button.getContext().getString(R.string.freeCoins));
                break;
            case "g":
                holder.button.setText( "" + items.get(position).getCoins() + " " + holder.button.getContext().getString(R.string.coins) + " " + items.get(position).getPrice() + " " + holder.button.getContext().getString(R.string.pond));
                break;
            case "f":
                holder.button.setText(holder.button.getContext().getString(R.string.freeCoins));
                break;
            case "z":
                holder.button.setText( "" + items.get(position).getCoins() + " " + holder.button.getContext().getString(R.string.coins) + " " + items.get(position).getPrice() + " " + holder.button.getContext().getString(R.string.toman));
                break;
        }
    }

    private PurchaseListener buy;

    public PurchaseListener getBuy() {
        return buy;
    }

    public List<ShopRepsone2.ItemCurrency> getItems() {
        return items;
    }

    /**
     * Unlike update, this replaces the list without calling notifyDataSetChanged, so the caller
     * must refresh the view.
     */
    public void setItems(List<ShopRepsone2.ItemCurrency> items) {
        this.items = items;
    }

    public void setBuy(PurchaseListener buy) {
        this.buy = buy;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        Button button;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated item_shop root is itself the Button, hence the direct cast instead of
            // findViewById.
            button=(Button)itemView;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopRepsone2.ItemCurrency selected=(ShopRepsone2.ItemCurrency)view.getTag();
                    // The listener is optional; with none set, a tap does nothing.
                    if(buy!=null)
                        buy.purchase(selected.getType(),selected.getSku());
                }
            });
        }
    }

    public interface PurchaseListener{
        void purchase(String type,String sku);
    }
}
