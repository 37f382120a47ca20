package com.brarenix.monika_rathod;

/**
 * A latest product on the dashboard; commission, image and qty carry its three image names.
 */
public class ProductClass {
    private String id, title, price, commission, image, qty;

    /**
     * The dashboard passes img, img1 and img2 as commission, image and qty.
     */
    public ProductClass(String id, String title, String price, String commission, String image, String qty) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.commission = commission;
        this.image = image;
        this.qty = qty;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getPrice() { return price; }

    /**
     * On the dashboard this returns the first image name.
     */
    public String getCommission() { return commission; }

    public String getImage() { return image; }

    public String getQty() { return qty; }
}
