package com.brarenix.monika_rathod;

/**
 * A category or sub-category tile; "from" tells the adapters which screen a tap opens.
 */
public class CategoryModal {
    private String image, name, id, from, count, color;

    /**
     * The dashboard's main categories pass "" for count and color.
     */
    public CategoryModal(String image, String name, String id, String from, String count, String color) {
        this.image = image;
        this.name = name;
        this.id = id;
        this.from = from;
        this.count = count;
        this.color = color;
    }

    public String getImage() { return image; }

    public String getName() { return name; }

    public String getId() { return id; }

    /**
     * "dashboard" or "product", as set by the screen that built the tile.
     */
    public String getFrom() { return from; }

    public String getCount() { return count; }

    public String getColor() { return color; }
}
