package com.fs.dev.jrr.excel;

/**
 * The named values, handed in by the caller of the beans, that obtain(Parameter)
 * binds into their SQL.
 */
public interface Parameter {

	public String[] getParameterNames();

	public Object getParamByName(String name);
}
