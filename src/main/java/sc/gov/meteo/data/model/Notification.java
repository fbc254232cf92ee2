/*
 * Holds a warning as a short and a full message plus a numeric warning type, from which
 * getWarningTypeString derives a label.
 */
package sc.gov.meteo.data.model;

public class Notification {

    String shortMessage;
    String message;
    int warningType;

    private boolean isActive;

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getWarningType() {
        return warningType;
    }

    /**
     * Code 1 gives red and 2 gives orange; any other value, including the default 0, gives yellow,
     * the same split CloudImageHelper.getWarningImage uses.
     */
    public String getWarningTypeString(){
        switch (warningType){
            case 1:
                return "Red Alert";
            case 2:
                return "Orange Alert";
            default:
                return "Yellow Alert";

        }
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public boolean isActive() {
        return isActive;
    }
}
