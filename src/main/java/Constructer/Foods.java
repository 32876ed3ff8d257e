/*
 * Display data for one history row: name, image, time and description, shown by ListAdapter2.
 */
package Constructer;

public class Foods {
    public String names, img, time, des;

    public Foods(String names, String img, String time, String des) {
        this.names = names;
        this.img = img;
        this.time = time;
        this.des = des;
    }
}
