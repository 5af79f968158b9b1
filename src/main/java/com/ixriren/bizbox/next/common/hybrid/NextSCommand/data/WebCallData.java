/*
 * Holds a hybrid command request: a command name, a task id, the name of the JavaScript function
 * to call back, and a free-form parameter object, each mapped by Jackson under the same key. Every
 * getter replaces null with an empty value. ReturnJavascriptFuctionData copies the command, task
 * id and return function from this object, so it never receives null for them.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

/**
 * Service controller에서 전송되어온 데이터
 *
 */
public class WebCallData {
    // 명령
    private String command;
    // 태스크 아이디
    private String taskId;
    // 콜백함수(호래야 화면에서의 콜백처리용)
    private String returnFunction;
    // 파라미터
    private Object param;

    /**
     * 명령
     *
     * @return 명령
     */
    @JsonProperty("command")
    public String getCommand() {
        if (command == null) {
            return "";
        }
        return command;
    }

    /**
     * 명령
     */
    @JsonProperty("command")
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * 태스크 아이디
     *
     * @return 태스크 아이디
     */
    @JsonProperty("taskId")
    public String getTaskId() {
        if (taskId == null) {
            return "";
        }
        return taskId;
    }

    /**
     * 태스크 아이디
     */
    @JsonProperty("taskId")
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @JsonProperty("returnFunction")
    public String getReturnFunction() {
        // An empty name here makes a reply built from this request skip its callback, because
        // callJavascriptFunction returns false when the name is empty.
        if (returnFunction == null) {
            return "";
        }
        return returnFunction;
    }

    /**
     * return function name
     *
     * @param returnFunction return function name
     */
    @JsonProperty("returnFunction")
    public void setReturnFunction(String returnFunction) {
        this.returnFunction = returnFunction;
    }

    /**
     * 파라미터
     *
     * @return 파라미터
     */
    @JsonProperty("param")
    public Object getParam() {
        // param is typed as Object so Jackson can hold any JSON shape: an object arrives as a Map
        // and an array as a List. When it is absent, a new empty HashMap is returned.
        if (param == null) {
            return new HashMap<String, Object>();
        }
        return param;
    }

    /**
     * 파라미터
     */
    @JsonProperty("param")
    public void setParam(Object param) {
        this.param = param;
    }
}
