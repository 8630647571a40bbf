package app.zalnovio;

import com.badlogic.gdx.graphics.g2d.Animation;

import java.io.ByteArrayInputStream;

import core.App;
import io.GameFile;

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
            GameFile fileHandle = App.files.resolve("emoji/" + name + "_en");
            ByteArrayInputStream in = new ByteArrayInputStream(bs.readBoardBytes(fileHandle));
            AnimationDecoder.decode(Animation.PlayMode.LOOP, in, new EmojiLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
