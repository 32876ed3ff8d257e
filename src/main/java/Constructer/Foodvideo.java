/*
 * Holds a name, an image location and a description for one entry shown by ListAdapterVideo.
 */
package Constructer;

public class Foodvideo {

    public String names, img, des;

    public Foodvideo(String names, String img, String des) {
        this.names = names;
        this.img = img;
        this.des = des;
    }
}
