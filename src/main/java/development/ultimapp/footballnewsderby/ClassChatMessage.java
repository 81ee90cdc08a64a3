/*
 * A chat message holding its text, the sender's display name and id, a team id and a send time in
 * epoch milliseconds, written as public getter and setter pairs.
 */
package development.ultimapp.footballnewsderby;

//CHAT MESSAGE AS STORED IN THE FIREBASE DATABASE
public class ClassChatMessage {

    private String messageText, messageUser, userId;
    private int teamId;
    private long messageTime;

    /**
     * The empty public constructor lets a bean mapper such as Firebase's create the object and
     * then fill it through the setters; reading stored messages fails without it.
     */
    public ClassChatMessage(){

    }

    public ClassChatMessage(String messageText, String messageUser, int teamId, String userId){
        this.messageText = messageText;
        this.messageUser = messageUser;
        this.teamId = teamId;
        this.userId = userId;
        // Stamped from the device clock at construction, so it is the sender's local time. A
        // message read back from storage keeps its stored value through setMessageTime.
        this.messageTime = System.currentTimeMillis();
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public void setMessageUser(String messageUser) {
        this.messageUser = messageUser;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }
}
