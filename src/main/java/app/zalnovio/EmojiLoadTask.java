/*
 * Reads the emoji asset built from the task's name through the screen's readEncrypted, decodes the
 * bytes as a looping animation, and passes an EmojiLoadCallback so the result is cached and shown
 * for the stored color.
 */
package app.zalnovio;

import com.badlogic.gdx.graphics.g2d.Animation;

import java.io.ByteArrayInputStream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

class EmojiLoadTask implements Runnable {
    final ZalnovioScreen screen;
    final String name;
    final StoneColor color;

    EmojiLoadTask(ZalnovioScreen screen, String name, StoneColor color) {
        this.screen = screen;
        this.name = name;
        this.color = color;
    }

    @Override
    public void run() {
        try {
            FileHandle fileHandle = Gdx.files.internal("emoji/" + name + "_en");
            ByteArrayInputStream in = new ByteArrayInputStream(screen.readEncrypted(fileHandle));
            AnimationDecoder.decode(Animation.PlayMode.LOOP, in, new EmojiLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
