// Stand-in for the old support library's ActionBar (not served): named by jiaozivideoplayer's full-screen path.
package android.support.v7.app;

public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void show();

    public abstract void hide();
}
