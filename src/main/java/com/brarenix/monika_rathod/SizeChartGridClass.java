/*
 * Plain holder for one size of a product: its id, size name, stock and owning product id, all kept
 * as strings, set only by the constructor and read through getters.
 */
package com.brarenix.monika_rathod;

/**
 * One size of a product with its stock.
 */
public class SizeChartGridClass {
    private String id, name, stock, product_id;

    public SizeChartGridClass(String id, String name, String stock, String product_id) {
        this.id = id;
        this.name = name;
        this.stock = stock;
        this.product_id = product_id;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getStock() { return stock; }

    public String getProduct_id() { return product_id; }
}
