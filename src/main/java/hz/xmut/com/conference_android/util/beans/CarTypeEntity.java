/*
 * Data holder for a car type, carrying only its name.
 */
package hz.xmut.com.conference_android.util.beans;

/**
 * 车型
 */
public class CarTypeEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
