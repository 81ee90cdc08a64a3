/*
 * A player entry with a name, a time kept as text rather than a number, and a red flag, all set
 * through setters after an empty constructor.
 */
package development.ultimapp.footballnewsderby;

public class ClassPlayer {

    private String name, time;
    private boolean red;

    ClassPlayer(){

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }
}
