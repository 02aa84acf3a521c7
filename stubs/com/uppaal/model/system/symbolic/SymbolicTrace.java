package com.uppaal.model.system.symbolic;

import java.util.ArrayList;

/**
 * Stand-in for the model library's trace: its transitions in order.
 */
public final class SymbolicTrace extends ArrayList<SymbolicTransition> {
}
