// Stand-in for the component library's factory of a component.
package provision;

import ops.ValueResult;

public interface ComponentFactory {

    ValueResult create();
}
