/*
 * Plain holder for an ad entry: a title, a type string and an integer ratio, all left unset by the
 * empty constructor and filled later through the setters.
 */
package development.ultimapp.footballnewsderby;

public class ClassAd {

    private String title, type;
    private int ratio;

    ClassAd(){

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
