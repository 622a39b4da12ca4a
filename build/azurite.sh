#!/bin/bash
# Runs a command beside the Azure Blob emulator (Azurite, from npm) on 127.0.0.1:10000, which the
# app reaches through ctp.azure.connection=UseDevelopmentStorage=true; stops it afterwards.
cd "$(dirname "$0")/.."
[ -x node_modules/.bin/azurite-blob ] || npm install --no-audit --no-fund --no-save --prefix . azurite@3.37.0 || exit 1
AZURITE_DIR=$(mktemp -d)
setsid node_modules/.bin/azurite-blob --blobHost 127.0.0.1 --blobPort 10000 --loose --skipApiVersionCheck -l "$AZURITE_DIR" > "$AZURITE_DIR/azurite.log" 2>&1 &
AZURITE_PID=$!
trap 'kill -9 -- -$AZURITE_PID 2>/dev/null; rm -rf "$AZURITE_DIR"' EXIT
for i in $(seq 60); do (echo > /dev/tcp/127.0.0.1/10000) 2>/dev/null && break; sleep 1; done
"$@"
