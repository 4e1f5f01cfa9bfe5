/*
 * Declares a named converter that turns a call into a task of getType.
 */
package app.task;

import java.lang.reflect.Type;

import io.Call;

import future.Task;

public interface Converter
{
    public String getName();

    public Type getType();

    public Task convert(Call c);
}
