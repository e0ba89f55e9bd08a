/*
 * Exercises AnimationUtil's emitter factories, which build a ShapeGroup at a point with a run of
 * particles for each colour. Several small helpers are also tested: reading a line from a
 * ByteBuffer, computeTotal, lerp, distance, RGB packing, whole-stream reading and identity text.
 * Last, playTogetherAfterLongest is run on an AnimatorSet.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import app.particle.Shape;
import app.particle.ShapeGroup;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilTest {
    @Test
    public void emittersHoldRequestedParticlesAndColoursAtTheirPosition() {
        // Two colours with 3 particles each give 6 shapes grouped by colour in order, each shape's
        // kind holding its colour. Index 2 is the last of the first colour and index 3 the first
        // of the second.
        ShapeGroup fixed = AnimationUtil.createEmitter(10, 20, 30, 50, 4, new int[] {0xFF0000, 0x00FF00}, 3);
        assertEquals(10, fixed.x);
        assertEquals(20, fixed.y);
        assertEquals(30, fixed.z);
        assertEquals(6, fixed.shapes.size());
        assertEquals(0xFF0000, fixed.shapes.get(2).kind);
        assertEquals(0x00FF00, fixed.shapes.get(3).kind);

        // Four random colours with 2 particles each give 8 shapes in pairs sharing a colour, every
        // channel at least 68.
        ShapeGroup random = AnimationUtil.createRandomEmitter(1, 2, 3, 50, 4, 4, 2);
        assertEquals(8, random.shapes.size());
        for (int i = 0; i < 8; i += 2) {
            int colour = random.shapes.get(i).kind;
            assertEquals(colour, random.shapes.get(i + 1).kind);
            // Shifts 0, 8 and 16 pick out each of the three colour bytes.
            for (int shift = 0; shift <= 16; shift += 8) {
                assertTrue((colour >> shift & 0xFF) >= 68);
            }
        }
    }

    @Test
    public void helpersBehaveAsDocumented() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap("ab\ncd".getBytes());
        // readLine stops at the newline. The rest, cd, has none, so the next call throws
        // BufferUnderflowException instead of returning a partial line.
        assertEquals("ab", AnimationUtil.readLine(buffer));
        try {
            AnimationUtil.readLine(buffer);
            throw new AssertionError("line without newline read");
        } catch (BufferUnderflowException expected) {
        }
        assertEquals(50, AnimationUtil.computeTotal(50, 20, 80, true, 1, 0, 1));
        // This call and the next differ only in the boolean, which takes the result from 69 to 9.
        assertEquals(69, AnimationUtil.computeTotal(33, 0, 0, true, 3, 0, 200));
        assertEquals(9, AnimationUtil.computeTotal(33, 0, 0, false, 3, 0, 200));
        assertEquals(15f, AnimationUtil.lerp(10f, 20f, 0.5f), 0f);
        // A 3-4-5 triangle: dx is 3 and dy is 4.
        assertEquals(5f, AnimationUtil.distance(1f, 1f, 4f, 5f), 1e-6f);
        // 255, 128 and 68 pack as 0xFF, 0x80 and 0x44 from the high byte down.
        assertEquals(0xFF8044, AnimationUtil.packRgb(255, 128, 68));
        // The second part of the stream is not yet available when the read starts.
        ByteBuffer all = AnimationUtil.readAllBytes(new BufferedInputStream(new SequenceInputStream(
                new ByteArrayInputStream(new byte[] {1, 2}), new ByteArrayInputStream(new byte[9000]))));
        // 9002 is both parts, 2 + 9000 bytes, so the read kept going past what the first part
        // returned.
        assertEquals(9002, all.remaining());

        StringBuilder text = new StringBuilder();
        // null appends the text null; an object appends its class name, a brace and its identity
        // hash in hex.
        AnimationUtil.appendIdentity(null, text);
        Object anonymous = new Object() { };
        AnimationUtil.appendIdentity(anonymous, text);
        assertEquals("nullAnimationUtilTest$1{" + Integer.toHexString(System.identityHashCode(anonymous)), text.toString());
    }

    @Test
    public void playTogetherAfterLongestAddsAFillerAsLongAsTheLongest() {
        // A delay of 100 plus a duration of 200 makes 300, longer than the other animator's 250.
        ValueAnimator delayed = ValueAnimator.ofInt(0, 1).setDuration(200);
        delayed.setStartDelay(100);
        // The list is copied into an ArrayList because the helper inserts into it; afterwards
        // element 0 is the filler, 300 long.
        List<Animator> animators = new ArrayList<>(List.of(delayed, ValueAnimator.ofInt(0, 1).setDuration(250)));
        AnimatorSet set = new AnimatorSet();
        AnimationUtil.playTogetherAfterLongest(set, animators);
        // The set holds the two animators plus the one added filler.
        assertEquals(3, set.getChildAnimations().size());
        assertEquals(300, animators.get(0).getDuration());
        assertEquals(300, set.getTotalDuration());
    }
}
