/*
 * Carries one product as ProductActivity parses it: its text fields, three image names and their
 * three ids, all kept as strings and returned unchanged by the getters.
 */
package com.brarenix.monika_rathod;

/**
 * A product of a sub-category, with its three images and their ids.
 */
public class DealOfDayClass {
    private String id, title, price, desc, qty, image, image1, image2, image_id, image_id1, image_id2;

    /**
     * Every argument is a String, so a swapped pair such as image and image_id still compiles and
     * is stored as given. Callers must follow this order.
     */
    public DealOfDayClass(String id, String title, String price, String desc, String qty, String image, String image1, String image2, String image_id, String image_id1, String image_id2) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.desc = desc;
        this.qty = qty;
        this.image = image;
        this.image1 = image1;
        this.image2 = image2;
        this.image_id = image_id;
        this.image_id1 = image_id1;
        this.image_id2 = image_id2;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getPrice() { return price; }

    public String getDesc() { return desc; }

    public String getQty() { return qty; }

    public String getImage() { return image; }

    public String getImage1() { return image1; }

    public String getImage2() { return image2; }

    public String getImage_id() { return image_id; }

    public String getImage_id1() { return image_id1; }

    public String getImage_id2() { return image_id2; }
}
