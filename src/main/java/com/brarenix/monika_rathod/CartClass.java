package com.brarenix.monika_rathod;

/**
 * One line of the cart ("cart") or of a placed order ("orders"); for an order line
 * product_commission holds the line's status.
 */
public class CartClass {
    private String pro_id, image, title, price, size, qty, for_what, product_commission;

    /**
     * All values are stored as the strings passed in. Nothing here parses or checks them, so price
     * and qty may hold any text.
     */
    public CartClass(String pro_id, String image, String title, String price, String size, String qty, String for_what, String product_commission) {
        this.pro_id = pro_id;
        this.image = image;
        this.title = title;
        this.price = price;
        this.size = size;
        this.qty = qty;
        this.for_what = for_what;
        this.product_commission = product_commission;
    }

    public String getPro_id() { return pro_id; }

    public String getImage() { return image; }

    public String getTitle() { return title; }

    public String getPrice() { return price; }

    public String getSize() { return size; }

    public String getQty() { return qty; }

    public String getFor_what() { return for_what; }

    /**
     * For an "orders" line this is the line's status, not a commission.
     */
    public String getProduct_commission() { return product_commission; }
}
