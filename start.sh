#!/usr/bin/env bash
# Builds the program and starts it against the stand-in accounting database of stubs/.
# Usage: ./start.sh [DATA-SOURCE-NAME]   (the optional argument reaches _appstart as the ODBC name)
# It runs in the folder run/: there it makes the folder "C:\windows" with ODBC.ini listing the
# stand-in databases (ESA, ALFA), and the stand-in server keeps its databases in run/pervasive.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
mkdir -p 'run/C:\windows'
[ -f 'run/C:\windows/ODBC.ini' ] || printf '[ODBC 32 bit Data Sources]\nESA=Pervasive ODBC Engine Interface\nALFA=Pervasive ODBC Engine Interface\n' > 'run/C:\windows/ODBC.ini'
cd run
exec java --module-path "$(ls ../target/lib/javafx-*.jar | tr '\n' ':')" --add-modules javafx.controls,javafx.web,javafx.fxml \
  -cp "../target/classes:$(ls ../target/lib/*.jar | grep -v /javafx- | tr '\n' ':')" b4j.matrixelfat.main "$@"
