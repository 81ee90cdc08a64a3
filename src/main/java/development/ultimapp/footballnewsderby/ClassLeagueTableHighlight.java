package development.ultimapp.footballnewsderby;

//HOLDS THE POSITION BOUNDARIES USED FOR THE BACKGROUND COLOUR OF EACH ROW, FOR EACH TABLE
public class ClassLeagueTableHighlight {

    private int leagueId;

    //these variables are used when displaying the colours beside each position and represent the position number
    //when the colour changes from one to another
    private int promotion;
    /**
     * Each value is an exclusive zero-based row limit, checked in this order. Values should not
     * decrease; a limit at or below an earlier one never matches a row.
     */
    private int playOff;
    private int midTable;
    private int halfway;
    private int bottomPlayOff;

    /**
     * All limits start at 0, so without setters every row falls through to the relegation colour.
     */
    ClassLeagueTableHighlight(){

    }

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public int getPlayOff() {
        return playOff;
    }

    public void setPlayOff(int playOff) {
        this.playOff = playOff;
    }

    public int getMidTable() {
        return midTable;
    }

    public void setMidTable(int midTable) {
        this.midTable = midTable;
    }

    public int getHalfway() {
        return halfway;
    }

    public void setHalfway(int halfway) {
        this.halfway = halfway;
    }

    public int getBottomPlayOff() {
        return bottomPlayOff;
    }

    public void setBottomPlayOff(int bottomPlayOff) {
        this.bottomPlayOff = bottomPlayOff;
    }
}
