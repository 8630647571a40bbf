/*
 * Data holder for a second shop reply shape. It uses the same coin wrapper as ShopRepsone, but
 * each item is a group with a flag, a type and an array of ItemCurrency entries. Those entries
 * carry the coin amount, price, sku and type that ShopRepsone.Item holds directly. The nesting
 * runs from ShopRepsone2 to Item to ItemCurrency, and every class only stores and returns values.
 */
package com.evvodor.zalnovio.common.model;

public class ShopRepsone2 {
    private Coin coins;
    private Item[] items;

    public Coin getCoins() {
        return coins;
    }

    public Item[] getItems() {
        return items;
    }

    public void setCoins(Coin coins) {
        this.coins = coins;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    public static class Coin {
        private int coins;

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }
    }

    /**
     * Groups entries under one flag and type; data defaults to null, not an empty array, so
     * readers must check it before iterating.
     */
    public static class Item {

        private ItemCurrency[]  data;
        private String flag;
        private String type;

        public ItemCurrency[] getData() {
            return data;
        }

        public String getFlag() {
            return flag;
        }

        public String getType() {
            return type;
        }

        public void setData(ItemCurrency[] data) {
            this.data = data;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
    /**
     * Has the same four fields as ShopRepsone.Item but is a separate type, so values cannot pass
     * between the two without copying.
     */
    public static class ItemCurrency {

        private int coins;
        private int price;
        private String sku;
        private String type;

        public int getCoins() {
            return coins;
        }

        public int getPrice() {
            return price;
        }

        public String getSku() {
            return sku;
        }

        public String getType() {
            return type;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setType(String type) {
            this.type = type;
        }

    }


}
