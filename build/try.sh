#!/bin/bash
# Builds a copy of this tree in /work/sandbox/NAME, so that several people can build at once.
# usage: build/try.sh NAME "PATTERN ..." [maven goals...]
#   PATTERNs are <exclude> entries of pom.xml to drop in the copy (e.g. "com/tl/commonlibrary/**").
#   Default goal: test-compile. Example: build/try.sh common "com/tl/commonlibrary/**" test -Dtest=FooTest
set -e
name=$1; shift; drop=$1; shift
src=$(cd "$(dirname "$0")/.." && pwd); dst=/work/sandbox/$name
mkdir -p $dst
rsync -a --delete --exclude target --exclude .git "$src/" "$dst/"
for p in $drop; do
  python3 - "$dst/pom.xml" "$p" <<'P'
import sys; f, p = sys.argv[1], sys.argv[2]
s = open(f).read(); s = s.replace('<exclude>%s</exclude>' % p, ''); s = s.replace('<testExclude>%s</testExclude>' % p, '')
open(f, 'w').write(s)
P
done
cd $dst
[ $# -gt 0 ] || set -- test-compile
mvn -o -B "$@" > $dst/build.log 2>&1 && rc=0 || rc=$?
grep -E '^\[ERROR\] /' $dst/build.log | sed "s#$dst/##" > $dst/errors.txt || true
echo "rc=$rc; $(wc -l < $dst/errors.txt) compile errors in $dst/errors.txt; full log $dst/build.log"
grep -E 'Tests run:|FAIL' $dst/build.log | tail -5 || true
exit $rc
