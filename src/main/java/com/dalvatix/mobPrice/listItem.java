/*
 * Plain holder for one product's model, name and price, plus a view type the list code sets to 1.
 */
package com.dalvatix.mobPrice;

public class listItem {
    public String model;
    public String name;
    public String price;
    public int ViewType;

    public listItem(String model, String name, String price, int ViewType){
        this.model=model;
        this.name=name;
        this.price=price;
        this.ViewType=ViewType;
    }

    public listItem(){

    }
}
