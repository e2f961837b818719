package app.handlers;

import core.ResultUtils;
import kotlin.jvm.functions.Function1;
import listeners.SuccessListener;

/**
 * Success listener of a task: maps the value with mapper and hands the boxed result to callback.
 */
public final class ResultRelay implements SuccessListener {
    public final Function1 callback;
    public final Function1 mapper;
    public final Object task;

    public ResultRelay(Function1 callback, Function1 mapper, Object task) {
        this.callback = callback;
        this.mapper = mapper;
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        callback.invoke(new ResultUtils(mapper.invoke(result)));
    }
}
