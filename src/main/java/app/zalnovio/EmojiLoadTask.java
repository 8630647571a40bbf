package app.zalnovio;

import com.badlogic.gdx.graphics.g2d.Animation;

import java.io.ByteArrayInputStream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Loads the named emoji animation off the screen's file reader and hands it to EmojiLoadCallback.
 */
class EmojiLoadTask implements Runnable {
    final ZalnovioScreen bs;
    final String name;
    final StoneColor sc;

    EmojiLoadTask(ZalnovioScreen bs, String name, StoneColor sc) {
        this.bs = bs;
        this.name = name;
        this.sc = sc;
    }

    @Override
    public void run() {
        try {
            FileHandle fileHandle = Gdx.files.internal("emoji/" + name + "_en");
            ByteArrayInputStream in = new ByteArrayInputStream(bs.readEncrypted(fileHandle));
            AnimationDecoder.decode(Animation.PlayMode.LOOP, in, new EmojiLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
