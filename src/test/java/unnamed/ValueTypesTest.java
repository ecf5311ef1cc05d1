/*
 * Builds small value and helper types directly and checks them against fixed inputs with
 * hand-worked results, covering Base64 text, content equality, array slices, nibble widths, a
 * field-tagged Parcel layout, error policies, a broadcast and the commands ActionTask sends. The
 * parcel, broadcast and command checks run through Robolectric's Parcel, application and main
 * looper, so they see the real write order, intent fields and posting order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ValueTypesTest {
    /**
     * The standard 64-character alphabet; dropping its first character makes the constructor
     * throw.
     */
    static final String STD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static String encode(Base64Codec codec, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        byte[] bytes = text.getBytes("US-ASCII");
        // Encodes the first length bytes, here all of them, appending the text to sb.
        codec.encode(sb, bytes, bytes.length);
        return sb.toString();
    }

    @Test
    public void base64EncodesAndDecodes() throws Exception {
        Base64Codec codec = new Base64Codec("base64()", STD);
        // Worked: Man is 3 bytes, 24 bits, exactly 4 characters; Many leaves 1 extra byte, so 2
        // characters plus ==; Many1 leaves 2, so 3 characters plus one =.
        assertEquals("TWFu", encode(codec, "Man"));
        assertEquals("TWFueQ==", encode(codec, "Many"));
        assertEquals("TWFueTE=", encode(codec, "Many1"));
        byte[] out = new byte[8];
        // decode returns the number of bytes written, 5 here, into a buffer larger than needed.
        assertEquals(5, codec.decode(out, "TWFueTE="));
        assertEquals("Many1", new String(out, 0, 5, "US-ASCII"));
    }

    @Test
    public void base64RefusesBadInput() {
        Base64Codec codec = new Base64Codec("base64()", STD);
        byte[] out = new byte[8];
        // Five characters are not a whole group of 4, ! is outside the alphabet, and padding
        // inside a group is refused.
        assertThrows(DecodingException.class, () -> codec.decode(out, "TWFue"));
        assertThrows(DecodingException.class, () -> codec.decode(out, "TW!u"));
        assertThrows(DecodingException.class, () -> codec.decode(out, "T=Q="));
        assertThrows(IllegalArgumentException.class, () -> new Base64Codec("short", STD.substring(1)));
    }

    @Test
    public void valuesCompareByContent() {
        assertEquals(new Encoding("utf-8"), new Encoding("utf-8"));
        assertEquals(new Encoding("utf-8").hashCode(), new Encoding("utf-8").hashCode());
        // Names compare case-sensitively, so utf-8 and UTF-8 differ.
        assertNotEquals(new Encoding("utf-8"), new Encoding("UTF-8"));
        assertEquals("Encoding{name=\"utf-8\"}", new Encoding("utf-8").toString());
        assertThrows(NullPointerException.class, () -> new Encoding(null));
        NamedBytes a = new NamedBytes("k", new byte[] {1, 2});
        // Two separately made arrays compare equal, so equality and hash follow array contents;
        // both the name and each byte count.
        assertEquals(a, new NamedBytes("k", new byte[] {1, 2}));
        assertEquals(a.hashCode(), new NamedBytes("k", new byte[] {1, 2}).hashCode());
        assertNotEquals(a, new NamedBytes("k", new byte[] {1, 3}));
        assertNotEquals(a, new NamedBytes("j", new byte[] {1, 2}));
        assertEquals(new RequestNumber(5), new RequestNumber(5));
        assertEquals(new RequestNumber(5).hashCode(), new RequestNumber(5).hashCode());
        assertEquals("RequestNumber(value=5)", new RequestNumber(5).toString());
    }

    @Test
    public void arrayUtilsPrintAndClearSlices() {
        OwnerRef owner = new OwnerRef() {};
        Object[] items = {"a", 1, owner, null, "z"};
        // Worked: start 1 with 3 covers indices 1 to 3, giving 1, the owner and null; the owner
        // itself prints as (this Collection).
        assertEquals("[1, (this Collection), null]", ArrayUtils.arrayToString(items, 1, 3, owner));
        ArrayUtils.clearRange(items, 1, 3);
        assertArrayEquals(new Object[] {"a", null, null, null, "z"}, items);
        // A null array throws even for this range.
        assertThrows(NullPointerException.class, () -> ArrayUtils.clearRange(null, 2, 2));
    }

    @Test
    public void nibbleReaderReadsWidthsAndRing() {
        NibbleReader r = new NibbleReader();
        // The source starts at offset 1, past the leading 0. Worked: width 4 gives the high then
        // the low nibble of 0xA7, 10 and 7; width 16 joins 0x12 and 0x34 big-endian into 0x1234;
        // width 8 reads 0xFF unsigned, as 255.
        r.source = new ByteSource(new byte[] {0, (byte) 0xA7, 0x12, 0x34, (byte) 0xFF}, 1);
        r.kind = 4;
        assertEquals(10, r.readNibble());
        assertEquals(7, r.readNibble());
        r.kind = 16;
        assertEquals(0x1234, r.readNibble());
        r.kind = 8;
        assertEquals(255, r.readNibble());

        NibbleReader ring = new NibbleReader();
        ring.source = new long[] {10, 20, 30, 40, 50, 60, 70, 80};
        // With these fields the first read gives the element at index 7, the next wraps to index
        // 0, and a third finds nothing left.
        ring.length = 7;
        ring.pendingByte = 7;
        ring.nibbleCount = 2;
        assertEquals(80, ring.readLong());
        assertEquals(10, ring.readLong());
        assertThrows(NoSuchElementException.class, ring::readLong);
    }

    @Test
    public void settingsRoundTripThroughParcel() {
        Parcel p = Parcel.obtain();
        new ParcelableSettings(3, true, false, 2, -7).writeToParcel(p, 0);
        p.writeInt(99);
        p.setDataPosition(0);
        // Each int holds a field id in its low 16 bits and a size in its high 16; 0xFFFF there
        // means the size is in the next int. The header's size is 40: five fields of a 4-byte tag
        // and a 4-byte value.
        assertEquals(0xFFFF0000 | 20293, p.readInt());
        assertEquals(5 * 8, p.readInt());
        assertEquals((4 << 16) | 1, p.readInt());
        p.setDataPosition(0);
        ParcelableSettings s = ParcelableSettings.CREATOR.createFromParcel(p);
        assertEquals("3 true false 2 -7",
                s.version + " " + s.enabled + " " + s.secure + " " + s.mode + " " + s.level);
        // Reading stops at the end of those 40 bytes, so the int written after the object is still
        // next.
        assertEquals(99, p.readInt());
        // An unknown field 7 with its size in the 0xFFFF form is skipped whole.
        p.setDataPosition(0);
        // Worked: header size 40 is field 1 (8) plus field 2 (8) plus field 7 (tag, size 8, two
        // ints: 16) plus field 5 (8); fields 3 and 4 are absent.
        for (int v : new int[] {0xFFFF0000 | 20293, 40, (4 << 16) | 1, 77, (4 << 16) | 2, 0, 7 | 0xFFFF0000, 8, 1, 2,
                (4 << 16) | 5, 55}) {
            p.writeInt(v);
        }
        p.setDataPosition(0);
        s = ParcelableSettings.CREATOR.createFromParcel(p);
        assertEquals("77 false 55", s.version + " " + s.enabled + " " + s.level);
        p.recycle();
    }

    static PolicyValue make(ErrorPolicy policy) {
        // Value 42 and label width give the message width value: 42 under every policy.
        return new PolicyValue(42, "width", null, policy);
    }

    @Test
    public void policyValueResolvesByPolicy() {
        PolicyValue strict = make(ErrorPolicy.STRICT);
        Throwable thrown = assertThrows(TraceException.class, strict::resolve);
        // STRICT throws the failure object the value already holds, not a new exception, and its
        // top stack frame is this test method.
        assertSame(strict.failure, thrown);
        assertEquals("width value: 42", thrown.getMessage());
        assertEquals("policyValueResolvesByPolicy", thrown.getStackTrace()[0].getMethodName());
        // withLabel hands back the same STRICT instance.
        assertSame(strict, strict.withLabel("other", null));

        assertNull(make(ErrorPolicy.LOG).resolve());
        assertEquals("width value: 42", ShadowLog.getLogsForTag("sq2").get(0).msg);
        // Clearing the log keeps the LOG message from counting in the QUIET check.
        ShadowLog.clear();
        assertNull(make(ErrorPolicy.QUIET).resolve());
        assertEquals(0, ShadowLog.getLogsForTag("sq2").size());
    }

    @Test
    public void compositeListenerBroadcastsEvent() {
        Application app = RuntimeEnvironment.getApplication();
        // Worked: event tap under action com.diz.delivery.EVENT is broadcast with extra event=tap
        // and limited to the app's own package.
        new CompositeEventListener(app, new EventConfig("com.diz.delivery.EVENT")).onEvent(new Event("tap"));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.diz.delivery.EVENT", sent.getAction());
        assertEquals("tap", sent.getStringExtra("event"));
        assertEquals(app.getPackageName(), sent.getPackage());
    }

    @Test
    public void actionTasksSendTheirCommand() {
        List<ControlChannel.Message> out = new ArrayList<>();
        ControlChannel channel = new ControlChannel("all", out);
        channel.state.current = new DeviceRef("dev-1");
        Session s = new Session(new Connection(new Connection.Service(channel)));
        HandlerHolder holder = new HandlerHolder(new Handler(Looper.getMainLooper()), channel);
        // All six are posted, then one idle runs them in posting order, which the expected string
        // follows; the two built as (s, 0, 7L) and (s, 9L, 0) address the current device dev-1,
        // the rest go to all.
        for (Runnable task : new Runnable[] {new ActionTask(s, "t", 0L, 5L), new ActionTask(s, null, 1),
                new ActionTask(s, null, 2), new ActionTask(s, 0, 7L), new ActionTask(s, 9L, 0),
                new ActionTask(s, null, 9)}) {
            holder.handler.post(task);
        }
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        for (ControlChannel.Message m : out) {
            sb.append(m.target).append(' ').append(m.code).append(' ').append(m.command instanceof ParamCommand
                    ? "P" + ((ParamCommand) m.command).kind : "F" + ((FlagCommand) m.command).kind).append(';');
        }
        assertEquals("all 1016 P19;all 1030 P1;all 1019 P8;dev-1 1018 P25;dev-1 1021 P27;all 1015 F5;",
                sb.toString());
        channel.state.current = "dev-1";
        // With a plain String as the current device, the device-addressed form throws
        // ClassCastException when run directly.
        assertThrows(ClassCastException.class, new ActionTask(s, 0, 7L)::run);
    }
}
