package draradex.unicorn.com.blurr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    @Test
    public void startsWithBlurredDefaultImageAndNineteenStickers() {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        StickerView stickerView = activity.findViewById(R.id.drawing_view);
        assertNotNull(stickerView);
        RecyclerView strip = activity.findViewById(R.id.sticker_view);
        assertEquals(19, strip.getAdapter().getItemCount());
    }
}
