// Stand-in for the Cocos2d-x Lua bridge: there are no Lua scripts here, so it keeps and prints what
// Lua would receive, for the start and the tests to read.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {
    /** Each value Lua received, in order, as "function id: value". */
    public static final List<String> received = new CopyOnWriteArrayList<>();
    public static final List<Integer> released = new CopyOnWriteArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        received.add(luaFunctionId + ": " + value);
        System.out.println("lua " + luaFunctionId + " <- " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        return 0;
    }
}
