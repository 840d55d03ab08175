/*
 * Stand-in for the device's OpenGL ES 1.0 driver (javax.microedition.khronos.opengles.GL10): renders
 * nothing, records the calls. Texture names are handed out by glGenTextures; a texture made into slot
 * i of the renderer's texture array is sprite i, so each glDrawArrays records the sprite bound and
 * the alpha of the last glColor4f.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public final class RecordingGL implements InvocationHandler {

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);

    private int nextName = 1;
    private int bound;
    private float alpha = 1f;
    private final Map<Integer, Float> alphaOf = new HashMap<>();
    private final Map<Integer, Integer> spriteOfTexture = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final List<Integer> drawn = new ArrayList<>();

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        calls.merge(name, 1, Integer::sum);
        if (name.equals("glGenTextures")) {
            int n = (Integer) args[0];
            int[] names = (int[]) args[1];
            int offset = (Integer) args[2];
            for (int i = 0; i < n; i++) {
                names[offset + i] = nextName;
                spriteOfTexture.put(nextName++, offset + i);
            }
        } else if (name.equals("glDeleteTextures")) {
            int n = (Integer) args[0];
            int[] names = (int[]) args[1];
            int offset = (Integer) args[2];
            for (int i = 0; i < n; i++) {
                spriteOfTexture.remove(names[offset + i]);
            }
        } else if (name.equals("glBindTexture")) {
            bound = (Integer) args[1];
        } else if (name.equals("glColor4f")) {
            alpha = (Float) args[3];
        } else if (name.equals("glDrawArrays")) {
            Integer sprite = spriteOfTexture.get(bound);
            drawn.add(sprite == null ? -1 : sprite);
            alphaOf.put(sprite == null ? -1 : sprite, alpha);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return 0;
        } else if (type == boolean.class) {
            return false;
        } else if (type == float.class) {
            return 0f;
        }
        // So glGetString gives null here, where a real GL10 driver returns a string.
        return null;
    }

    /** Sprites drawn since the last call (-1: no texture bound), in drawing order. */
    public List<Integer> takeDrawn() {
        List<Integer> out = new ArrayList<>(drawn);
        drawn.clear();
        return out;
    }

    /** The alpha that the sprite was last drawn with (0: never drawn). */
    public float alpha(int sprite) {
        return alphaOf.getOrDefault(sprite, 0f);
    }

    public int calls(String name) {
        return calls.getOrDefault(name, 0);
    }
}
