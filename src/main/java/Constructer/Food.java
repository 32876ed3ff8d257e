/*
 * Public data holder for one dish: id, name, image location, description, chuanbi and cachlam
 * strings. LichSu fills it from a row of the lichsu table.
 */
package Constructer;

public class Food {
    public String id, names, img, des,chuanbi,cachlam;

    public Food(String id, String names, String img, String des,String chuanbi,String cachlam) {
        this.id=id;
        this.names = names;
        this.img = img;
        this.des = des;
        this.chuanbi=chuanbi;
        this.cachlam=cachlam;
    }
}
