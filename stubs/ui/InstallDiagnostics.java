// Stand-in for the profile installer's diagnostics callback.
package ui;

import java.io.Serializable;

public interface InstallDiagnostics {
    void onResult(int code, Serializable data);

    void onDiagnostic();
}
