/*
 * Set once in the constructor; BottomTabBar draws selectImage above the text of the chosen tab and
 * unSelectImage on the others.
 */
package hz.xmut.com.conference_android.util.tab;

/**
 * 底部导航的一项：文字、选中与未选中的图标
 */
public class BarEntity {
    private String text;
    private int selectImage;
    private int unSelectImage;

    public BarEntity(String text, int selectImage, int unSelectImage) {
        this.text = text;
        this.selectImage = selectImage;
        this.unSelectImage = unSelectImage;
    }

    public String getText() {
        return text;
    }

    public int getSelectImage() {
        return selectImage;
    }

    public int getUnSelectImage() {
        return unSelectImage;
    }
}
