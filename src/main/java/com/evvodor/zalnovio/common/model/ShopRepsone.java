/*
 * Data holder for a shop reply: a coin wrapper holding one count, and an array of items that each
 * carry a coin amount, a price, a sku string and a type string. Getters return the stored value or
 * reference and setters replace it, so any array passed to setItems is shared with the caller.
 */
package com.evvodor.zalnovio.common.model;

public class ShopRepsone {
    private Coin coins;
    /**
     * Null until setItems is called; nothing here checks the length or looks for duplicate skus.
     */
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

    public static class Item {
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
