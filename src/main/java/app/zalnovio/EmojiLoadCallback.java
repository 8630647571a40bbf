/*
 * Stores an animation decoded for an EmojiLoadTask in its screen's loaded-emoji map under the
 * task's name, then has the screen show it for the task's color.
 */
package app.zalnovio;

import com.badlogic.gdx.graphics.g2d.Animation;

class EmojiLoadCallback implements AnimationDecoder.Callback {
    final EmojiLoadTask task;

    EmojiLoadCallback(EmojiLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationLoaded(Animation animation) {
        ZalnovioScreen.loadedEmojisOf(this.task.screen).put(this.task.name, animation);
        EmojiLoadTask loadTask = this.task;
        loadTask.screen.showEmoji(loadTask.color, loadTask.name);
    }
}
