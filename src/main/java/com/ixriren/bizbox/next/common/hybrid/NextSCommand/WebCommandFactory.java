/*
 * Maps command names to WebCommand objects and runs the one a page asks for. execute parses a JSON
 * command line into WebCallData and finds the command whose name matches. It then gives that
 * command this factory's DefaultWebCommandBaseData and calls execCommand. The registry is a static
 * Hashtable, so every factory instance shares the same command objects, and registering, replacing
 * or removing through one instance affects all. Commands are closed through removeCommand,
 * unregisterCommand or closeAll.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppGetData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppSetData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.BackHistory;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.Logout;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.GotoPage;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.ExitApp;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.BackNavi;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.NavigateCommand;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.SelectOrg;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.GotoHome;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.GotoSet;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.PickPhoto;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.WebCommand;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Hashtable;
import java.util.Set;

public class WebCommandFactory {

    /**
     * Shared by all instances. Hashtable rejects null keys, so command names must not be null.
     */
    private static Hashtable<String, WebCommand> commands = new Hashtable<String, WebCommand>();
    private DefaultWebCommandBaseData commandBaseData;

    /**
     * This constructor leaves commandBaseData null until setCommandBaseData is called; until then,
     * executed commands receive null and getActivity returns null.
     */
    public WebCommandFactory() {
        // registerCommand refuses names already present, so a second factory finds all twelve
        // names taken and keeps the first factory's command instances.
        registerCommand(new BackHistory());
        registerCommand(new Logout());
        registerCommand(new GotoPage());
        registerCommand(new ExitApp());
        registerCommand(new AppGetData());
        registerCommand(new NavigateCommand());
        registerCommand(new SelectOrg());
        registerCommand(new GotoHome());
        registerCommand(new GotoSet());
        registerCommand(new PickPhoto());
        registerCommand(new BackNavi());
        registerCommand(new AppSetData());
    }

    public WebCommandFactory(DefaultWebCommandBaseData dwcbd) {
        registerCommand(new BackHistory());
        registerCommand(new Logout());
        registerCommand(new GotoPage());
        registerCommand(new ExitApp());
        registerCommand(new AppGetData());
        registerCommand(new NavigateCommand());
        registerCommand(new SelectOrg());
        registerCommand(new GotoHome());
        registerCommand(new GotoSet());
        registerCommand(new PickPhoto());
        registerCommand(new BackNavi());
        registerCommand(new AppSetData());

        setCommandBaseData(dwcbd);
    }

    public void setCommandBaseData(DefaultWebCommandBaseData commandBaseData) {
        if (commandBaseData == null) {
            // Null is refused with an exception, so once set, the base data cannot be cleared back
            // to null through this setter.
            throw new NullPointerException("defaultWebCommandBaseData is null~!");
        }

        this.commandBaseData = commandBaseData;
    }

    /**
     * Activity 가져오기
     */
    public Activity getActivity() {
        if (commandBaseData == null) {
            return null;
        }

        return commandBaseData.getActivity();
    }

    public DefaultWebCommandBaseData getCommandBaseData() {
        return commandBaseData;
    }

    /**
     * Command 찾기
     */
    public WebCommand findCommand(String code) {
        if (commands == null) {
            return null;
        }
        if (commands.containsKey(code)) {
            return commands.get(code);
        } else {
            return null;
        }
    }

    /**
     * Command 등록
     */
    public boolean registerCommand(WebCommand command) {
        if (command == null) {
            return false;
        }

        if (commands == null) {
            commands = new Hashtable<String, WebCommand>();
        }

        // A duplicate name returns false and is not overwritten; replaceCommand is the way to swap
        // an existing entry.
        if (hasCommand(command.getCommand())) {
            return false;
        }

        commands.put(command.getCommand(), command);
        return true;
    }

    /**
     * Command 변경
     */
    public boolean replaceCommand(WebCommand command) {
        if (command == null) {
            return false;
        }
        if (commands == null) {
            return false;
        }
        // The reverse of registerCommand: it only succeeds when the name already exists, so it
        // never adds a command.
        if (!hasCommand(command.getCommand())) {
            return false;
        }

        commands.put(command.getCommand(), command);
        return true;
    }

    /**
     * Command 제거
     */
    public boolean removeCommand(String commandName) {
        if (commands == null) {
            return false;
        }
        if (commands.containsKey(commandName)) {
            // The command is closed before it is removed, so it can release what it holds while it
            // is still reachable.
            commands.get(commandName).close();
            commands.remove(commandName);
            return true;
        }
        return false;
    }

    /**
     * Command 등록해제
     */
    public boolean unregisterCommand(WebCommand command) {
        if (command == null) {
            return false;
        }
        return removeCommand(command.getCommand());
    }

    /**
     * 체크할 커맨드를 가지고 있는지
     */
    public boolean hasCommand(String command) {
        if (commands == null || commands.isEmpty()) {
            return false;
        }
        return commands.containsKey(command);
    }

    /**
     * Closes every command but leaves them registered, so they can still be found and executed
     * afterwards.
     */
    public void closeAll() {
        if (commands == null || commands.isEmpty()) {
            return;
        } else {
            Set<String> keys = commands.keySet();
            for (String commandName : keys) {
                if (commandName == null) {
                    continue;
                }

                WebCommand command = commands.get(commandName);
                if (command == null) {
                    continue;
                }

                command.close();
            }
        }
    }

    /**
     * command 실행 (JSON 형식의 commandLine을 해석하여 해당 command 실행)
     */
    public boolean execute(WebView w, String commandLine) {
        NextLog.debug("WebCommandFactory", "command : " + commandLine);
        boolean result = false;

        if (commandLine == null || commandLine.length() == 0) {
            return result;
        }
        if (commands == null || commands.isEmpty()) {
            return false;
        }

        try {
            // The result is true only when a matching command ran without throwing. JSON naming an
            // unregistered command returns false. A parse failure or an exception from execCommand
            // is logged, and false is returned as well.
            WebCallData webCallData = JsonUtils.fromJson((Object) commandLine, new TypeReference<WebCallData>() {
            });
            Set<String> keys = commands.keySet();
            for (String key : keys) {
                if (key == null) {
                    continue;
                }

                if (key.equals(webCallData.getCommand())) {

                    WebCommand webCommand = commands.get(key);
                    if (webCommand == null) {
                        continue;
                    }

                    // Base data is set just before each run because command objects are shared.
                    // Each command keeps the data of whichever factory executed it last.
                    webCommand.setWebCommandBaseData(commandBaseData);

                    webCommand.execCommand(w, webCallData);

                    result = true;

                    // Stops at the first match; keys are unique, so at most one command can match
                    // anyway.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
