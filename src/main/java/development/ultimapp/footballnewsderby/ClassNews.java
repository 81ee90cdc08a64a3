/*
 * One news item with team and league ids, a time value, text fields and an image URL, created
 * empty and filled through setters.
 */
package development.ultimapp.footballnewsderby;

public class ClassNews {

    private int teamId, leagueId;
    private long time;
    private String title, description, source, link;
    /**
     * Starts as the empty string, and the setter turns null into the empty string, so getImage_url
     * never returns null. Callers can test isEmpty() rather than null to see whether an item has
     * an image.
     */
    private String image_url = "";

    ClassNews(){

    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        // Null becomes "" to keep the image field non-null. Any other value, including a blank or
        // whitespace string, is stored unchanged.
        this.image_url = image_url == null ? "" : image_url;
    }
}
